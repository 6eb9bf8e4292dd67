/*
 * Scans a QR or Code 39 code, either live from the camera or from one picture picked in an album,
 * and hands the decoded text to MyInfoFragment.myinfoFragmet.qrcode before closing. initView asks
 * for the camera permission on API 23 and up, and initData starts continuous camera decoding into
 * callback. Album pictures come back through onActivityResult and are decoded on an RxJava io
 * thread. Both paths end in parseQRCode, which finishes the activity on any non-empty text. The
 * decodingPicture flag and the pause and resume calls keep the camera stopped while a picture is
 * decoded, and onDestroy disposes any decode still pending.
 */
package cloud.dravenix.speedcnx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.SpeedUtil;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.fragment.MyInfoFragment;
import cloud.dravenix.speedcnx.widget.TitleAcionBar;
import cloud.dravenix.speedcnx.widget.zxing.GlideEngine;
import cloud.dravenix.speedcnx.widget.zxing.PicUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.huantansheng.easyphotos.EasyPhotos;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.socks.library.KLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class QRcodeActivity extends BaseComActivity implements View.OnClickListener {
    private DecoratedBarcodeView barcodeView;
    private TitleAcionBar title;
    /**
     * Torch state as set by the flashlight button; only those clicks change it, not the torch
     * listener.
     */
    private boolean isLight = false;
    private TextView flashlight;
    /**
     * Created on the first album decode, so it stays null if no picture is ever picked.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * True while an album picture is decoded; onResume, which follows onActivityResult, then leaves
     * the camera paused.
     */
    private boolean decodingPicture;
    /**
     * Camera permissions still missing when initView runs; only these are requested.
     */
    private List<String> permissionList = new ArrayList<>();
    /**
     * Storage permissions found missing on album clicks; entries are added on each click and never
     * removed.
     */
    private List<String> storagePermissionList = new ArrayList<>();
    /**
     * Request code for the camera permission; onRequestPermissionsResult matches it to close the
     * scanner on denial.
     */
    private int REQUEST_CODE = 10011;
    /**
     * Request code for the storage permissions; a grant under this code opens the album.
     */
    private int LOCALPIC = 10012;
    /**
     * Request code passed to EasyPhotos start and matched in onActivityResult to pick up the
     * chosen picture.
     */
    public static final int PIC = 10010;
    String[] permissions;
    String[] storagePermissions;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_qrcode);
        title = $$(R.id.bar_qrcode);
        title.shadowbar(false);
        title.setTitle(getString(R.string.scan), "12");
        title.tvsetting.setText(getString(R.string.local_album));
        barcodeView = $$(R.id.barcode_scanner);
        flashlight = $$(R.id.tv_zxing_flashlight);
        title.tvsetting.setOnClickListener(this);
        flashlight.setOnClickListener(this);
        permissions = new String[]{Manifest.permission.CAMERA};
        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Runtime permissions exist only from API 23; below that the camera is used without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取相机权限
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                }
            }
            if (permissionList != null && !permissionList.isEmpty()) {
                // The answer comes back in onRequestPermissionsResult under REQUEST_CODE.
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE);
            }
        }

    }

    @Override
    protected void initData() {
        // Only these two formats are decoded; codes in any other format never reach callback.
        Collection<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // Continuous mode reports every decode rather than stopping after the first, so an empty
        // result leaves scanning running.
        barcodeView.decodeContinuous(callback);
        barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                KLog.e("打开闪光灯");
            }

            @Override
            public void onTorchOff() {
                KLog.e("关闭闪光灯");
            }
        });

    }

    /*
    相册页面返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.e("resultCode" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PIC://相册
                    if (data != null) {
                        // The album is opened with setCount(1), so the first path is the only
                        // picture chosen.
                        final ArrayList<String> resultPhotos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                        final String picturePath = resultPhotos.get(0);
                        // The live camera is paused so it cannot report a second code while the
                        // picture is decoded.
                        barcodeView.pause();
                        // Set here because onResume runs right after onActivityResult and would
                        // otherwise restart the camera.
                        decodingPicture = true;
                        Observable observable = Observable.create(new ObservableOnSubscribe() {
                            @Override
                            public void subscribe(ObservableEmitter e) throws Exception {
                                // An exception thrown here, or a null result (RxJava 2 rejects
                                // null items), goes to onError, which shows the not-found tip.
                                e.onNext(PicUtils.scanningImage(picturePath));
                            }
                        });
                        observable.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        if (mCompositeDisposable == null) {
                                            mCompositeDisposable = new CompositeDisposable();
                                        }
                                        // Kept so onDestroy can dispose a decode that is still
                                        // running when the activity goes away.
                                        mCompositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onNext(Object value) {
                                        Result result = (Result) value;
                                        // Cleared before parseQRCode so a later onResume resumes
                                        // the camera again.
                                        decodingPicture = false;
                                        parseQRCode(result.getText(), new Bundle());
                                        // An empty code keeps the scanner open, with the camera.
                                        if (!isFinishing()) {
                                            barcodeView.resume();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        KLog.e("未识别到图片中的二维码");
                                        decodingPicture = false;
                                        // With no code found, the camera restarts and the tip is
                                        // shown, leaving the user on the scanner.
                                        barcodeView.resume();
                                        SpeedUtil.showTips(getString(R.string.qr_not_find));
                                    }

                                    @Override
                                    public void onComplete() {
                                        KLog.e("***扫描完成*****");
                                    }
                                });
                    }
                    break;
            }
        }

    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A null text is ignored and continuous decoding goes on.
            if (result.getText() == null) {
                return;
            }
            // The raw text is shown on the scanner before parsing; it stays visible only if the
            // text is empty and the activity stays open.
            barcodeView.setStatusText(result.getText());
            parseQRCode(result.getText(), new Bundle());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * TextUtils.isEmpty treats null and "" alike: both show the unrecognized tip and keep the
     * activity open. Any other text goes to the fragment and the activity finishes.
     */
    private void parseQRCode(String qrcode, Bundle bundle) {
        if (TextUtils.isEmpty(qrcode)) {
            SpeedUtil.showTips(getString(R.string.unrecognized_qr));
            return;
        }
        MyInfoFragment.myinfoFragmet.qrcode(qrcode);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While an album picture is being decoded the camera stays paused; the decode result
        // resumes it instead.
        if (!decodingPicture) {
            barcodeView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is paused whenever the activity leaves the foreground; onResume restarts it.
        barcodeView.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees key events first, and keys it does not consume go to the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The album option in the title bar; on API 23 and up it first requests any storage
            // permission still missing.
            case R.id.menu_edit://相册
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //获取存储权限
                    for (int i = 0; i < storagePermissions.length; i++) {
                        // Both storage permissions are checked again on every click, since the
                        // user may have revoked them.
                        if (ContextCompat.checkSelfPermission(this, storagePermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                            storagePermissionList.add(storagePermissions[i]);
                        }
                    }
                    if (storagePermissions != null && !storagePermissionList.isEmpty()) {
                        // The album opens later, from onRequestPermissionsResult under LOCALPIC,
                        // once the request is granted.
                        ActivityCompat.requestPermissions(this, storagePermissionList.toArray(new String[storagePermissionList.size()]), LOCALPIC);
                    } else {
                        // Limited to one picture and started with PIC, so the chosen path returns
                        // to onActivityResult.
                        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                                .setFileProviderAuthority("cloud.dravenix.speedcnx.provider.MyFileProvider")
                                .setCount(1)
                                .start(PIC);
                    }
                } else {
                    EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                            .setFileProviderAuthority("cloud.dravenix.speedcnx.provider.MyFileProvider")
                            .setCount(1)
                            .start(PIC);
                }
                break;
            case R.id.tv_zxing_flashlight:
                // Each click flips the torch, so two clicks return it to its first state.
                if (!isLight) {
                    barcodeView.setTorchOn();
                    isLight = true;
                } else {
                    isLight = false;
                    barcodeView.setTorchOff();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending album decode from calling back into the view after the
        // activity is destroyed.
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
                mCompositeDisposable.clear();
                mCompositeDisposable = null;
            }
        }
    }

    /*
    相机与存储权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = 0;
        // The first denied camera permission closes the scanner and returns without checking the
        // rest.
        if (requestCode == REQUEST_CODE) {
            for (; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        finish();
                    } else {
                        finish();
                    }
                    return;
                }

            }
        } else if (requestCode == LOCALPIC) {
            // granted becomes true once the first result is granted, and a later denial does not
            // reset it. An empty result (request cancelled) leaves it false, so the album stays
            // closed.
            boolean granted = false;
            for (int j = 0; j < grantResults.length; j++) {
                if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[j]);
                    break;
                }
                granted = true;
            }
            // Opens the album for one picture once storage access has been granted.
            if (granted) {
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("cloud.dravenix.speedcnx.provider.MyFileProvider")
                        .setCount(1)
                        .start(PIC);
            }
        }
    }
}
