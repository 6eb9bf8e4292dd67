/*
 * Builds a row for every region libphonenumber supports each time the dialog is created, names
 * each one in the app's language through getaCountry, sorts them with a collator for that language
 * and shows them in a plain ListView. newInstance puts the title and listener into fields, and a
 * tapped row goes to that listener before the dialog closes.
 */
package cloud.dravenix.speedcnx.widget.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.DialogFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 选择国家或地区（电话区号）的对话框，列表来自 libphonenumber 支持的地区，按名称排序
 */
public class CountryPicker extends DialogFragment {
    private String title;
    private OnCountryPickerListener listener;

    /**
     * Receives the chosen Country once, before the dialog is dismissed.
     */
    public interface OnCountryPickerListener {
        void onSelectCountry(Country country);
    }

    /**
     * @param dialogTitle the dialog's title, none when null
     */
    public static CountryPicker newInstance(String dialogTitle, OnCountryPickerListener listener) {
        CountryPicker picker = new CountryPicker();
        picker.title = dialogTitle;
        picker.listener = listener;
        return picker;
    }

    /**
     * The country of an ISO region code such as "CN"; its name is in the context's language.
     */
    public static Country getaCountry(Context context, String isoCode) {
        // Upper-casing with a fixed locale keeps the result independent of the device's language
        // rules, so "cn" becomes "CN".
        String iso = isoCode.toUpperCase(Locale.ENGLISH);
        // A locale with an empty language and this region lets the region's name be shown in the
        // app's locale, so "CN" reads "China" in English.
        String name = new Locale("", iso).getDisplayCountry(appLocale(context));
        // libphonenumber returns 0 for a region it does not know, so the code would then be "0".
        return new Country(iso, name, String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso)));
    }

    /**
     * The first locale of the resources' configuration, which is the language the app's texts are
     * shown in.
     */
    private static Locale appLocale(Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Country> countries = new ArrayList<>();
        for (String iso : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            countries.add(getaCountry(requireContext(), iso));
        }
        // A collator orders names by the language's rules rather than by character codes, so
        // accented and non-Latin names land where readers expect them.
        final Collator collator = Collator.getInstance(appLocale(requireContext()));
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return collator.compare(a.name, b.name);
            }
        });

        ListView listView = new ListView(requireContext());
        // The adapter shows each Country's toString (the name, then "+code") in the sorted list's
        // order, so a row's position indexes countries directly.
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, countries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss, while the fragment is still attached.
                listener.onSelectCountry(countries.get(position));
                dismiss();
            }
        });
        // A null title leaves the dialog without one.
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(listView)
                .create();
    }
}
