/*
 * Lets the user pick which installed apps to accelerate, working directly on the shared
 * HomeFragment.appInfos list so that checked flags persist between visits. The adapter is rebuilt
 * from that list through the search filter whenever the text changes. checkAllapp tracks an
 * all-apps mode: turning it on clears every check, and checking any app turns it off. On leaving
 * through the back icon or the back key, updateSelect turns the checked entries into a package
 * list and a short summary, stores both through SpeedDriver and passes the packages to
 * DraveNixService.setAccelApps.
 */
package cloud.dravenix.speedcnx.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cloud.dravenix.speedcnx.R;
import cloud.dravenix.speedcnx.DraveNixService;
import cloud.dravenix.speedcnx.SpeedDriver;
import cloud.dravenix.speedcnx.activity.base.BaseComActivity;
import cloud.dravenix.speedcnx.adapter.AppAdapter;
import cloud.dravenix.speedcnx.fragment.HomeFragment;
import cloud.dravenix.speedcnx.utils.CloseActivityWay;

import java.util.ArrayList;
import java.util.List;

public class AppChooseActivity extends BaseComActivity {
    private ImageView reback;
    private ImageView allapp;
    private ListView applist;
    private AppAdapter appAdapter;
    private EditText search;
    private String filter = "";
    /**
     * Starts true, but initAdapter turns it off at once if any app is already checked.
     */
    private boolean checkAllapp = true;

	@Override
	protected void initView() {
        CloseActivityWay.activityList.add(this);
		setContentView(R.layout.activity_choose_app);
        reback=$$(R.id.iv_back_app);
        allapp=$$(R.id.iv_all_app);
        applist=$$(R.id.applist);
        search=$$(R.id.search_app);
    }

	@Override
	protected void initData() {
        appAdapter =new AppAdapter(this);
        // Called before the listeners are attached, so the first list shows every app, since the
        // filter is still empty.
        initAdapter();
        reback.setOnClickListener(v -> {
            updateSelect();
            finish();
        });
        // Turning all-apps on unchecks every app in the shared list, including ones hidden by the
        // search; turning it off leaves all checks as they are.
        allapp.setOnClickListener(v -> {
            if (checkAllapp) {
                checkAllapp = false;

                appAdapter.setAllApp(false);
                allapp.setImageResource(R.drawable.ic_app_close);

            } else {
                checkAllapp = true;
                appAdapter.setAllApp(true);

                if ( HomeFragment.appInfos != null) {
                    for (AppAdapter.AppData appData : HomeFragment.appInfos) {
                        appData.checked = false;
                    }
                }
                allapp.setImageResource(R.drawable.ic_app_open);
            }
            appAdapter.notifyDataSetChanged();
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased and trimmed here because matchFilter compares against lower-cased
                // names.
                filter = s.toString().toLowerCase().trim();
                initAdapter();
                appAdapter.notifyDataSetChanged();
            }
        });

        applist.setAdapter(appAdapter);
        // The item comes from the adapter's filtered list, so the position matches what is on
        // screen.
        applist.setOnItemClickListener((parent, view, position, id) -> {
            AppAdapter.AppData appData = (AppAdapter.AppData) appAdapter.getItem(position);
            if (appData == null) {
                return;
            }
            if (appData.checked) {
                appData.checked = false;
            } else {
                appData.checked = true;
                // Checking an app leaves all-apps mode; unchecking never turns it back on, even
                // when nothing is left checked.
                if (checkAllapp) {
                    checkAllapp = false;
                    appAdapter.setAllApp(false);
                    if (checkAllapp) {
                        allapp.setImageResource(R.drawable.ic_app_open);
                    } else {
                        allapp.setImageResource(R.drawable.ic_app_close);
                    }
                }
            }
            appAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs for down and up events alike; updateSelect recomputes from the shared list each
        // time, so repeated calls store the same result.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            updateSelect();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Checked items are counted over the whole list, not only the entries that pass the filter, so
     * a hidden checked app still turns all-apps mode off.
     */
    private void initAdapter() {
        appAdapter.clearData();
        int checkCount = 0;
        if (HomeFragment.appInfos != null) {
            for (AppAdapter.AppData appData : HomeFragment.appInfos) {
                if (appData.checked) checkCount ++;
                if (matchFilter(appData)) {
                    appAdapter.addData(appData);
                }
            }
        }
        if (checkAllapp && checkCount > 0) {
            checkAllapp = false;

            appAdapter.setAllApp(false);
            if (checkAllapp) {
                allapp.setImageResource(R.drawable.ic_app_open);
            } else {
                allapp.setImageResource(R.drawable.ic_app_close);
            }
        }
    }

    /**
     * Empty filter matches everything; otherwise a substring of the name or the package name is
     * enough, so "map" matches an app named "Maps".
     */
    private boolean matchFilter(AppAdapter.AppData appData) {
        if (filter.isEmpty()) return true;
        if (appData.appName.toLowerCase().contains(filter)) return true;
        if (appData.appPackageName.toLowerCase().contains(filter)) return true;
        return false;
    }

    /**
     * Static, reading only the shared list, so it can run without this screen's fields.
     */
    public static void updateSelect() {
        if (HomeFragment.appInfos == null) {
            return;
        }

        List<String> appList = new ArrayList<>();

        String summery = null;
        boolean isMore = false;
        for (AppAdapter.AppData appData: HomeFragment.appInfos) {
            if (!appData.checked) continue;

            appList.add(appData.appPackageName);

            if (summery == null) {
                summery = appData.appName;
            } else {
                // The summary grows only while its current length plus the next name stays under
                // 12, not counting the comma: "Mail" then "Maps" gives 4+4=8, so "Mail,Maps"; a
                // later "Photos" gives 9+6=15, sets isMore and is left out.
                if (summery.length() + appData.appName.length() < 12) {
                    summery = summery + "," + appData.appName;
                } else {
                    isMore = true;
                }
            }
        }

        // The ellipsis is added once, however many names were left out.
        if (isMore) {
            summery = summery + "...";
        }

        // With nothing checked, an empty list string is stored and null is passed to setAccelApps.
        if (appList.size() == 0) {
            SpeedDriver.setUserParamString("selectAppList", "");
            SpeedDriver.setUserParamString("selectAppSummery", summery);
            DraveNixService.setAccelApps(null);
            return;
        }

        String[] packageNames = new String[appList.size()];
        appList.toArray(packageNames);

        SpeedDriver.setUserParamArray("selectAppList", packageNames);
        SpeedDriver.setUserParamString("selectAppSummery", summery);
        DraveNixService.setAccelApps(packageNames);
    }
}
