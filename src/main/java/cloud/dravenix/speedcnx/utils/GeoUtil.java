package cloud.dravenix.speedcnx.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * 手机号校验 (libphonenumber)
 */
public class GeoUtil {

    /**
     * True when fullNumber (such as "+8613800138000") is a valid number in a region that uses the
     * dial code countryCode (such as "+86").
     */
    public static boolean isPhoneNumberValid(String fullNumber, String countryCode) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        int code = Integer.parseInt(countryCode.replace("+", "").trim());
        try {
            Phonenumber.PhoneNumber number = util.parse(fullNumber, null);
            // One dial code may serve several regions (+1 is the US, Canada and others).
            for (String region : util.getRegionCodesForCountryCode(code)) {
                if (util.isValidNumberForRegion(number, region))
                    return true;
            }
        } catch (NumberParseException e) {
            // not a phone number at all
        }
        return false;
    }
}
