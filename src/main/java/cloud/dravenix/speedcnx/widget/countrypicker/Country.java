package cloud.dravenix.speedcnx.widget.countrypicker;

/**
 * 国家或地区及其电话区号
 */
public class Country {
    /**
     * ISO 3166 region code, such as "CN".
     */
    public String iso;
    /**
     * The region's name in the app's language.
     */
    public String name;
    /**
     * The dialling code without "+", such as "86".
     */
    public String code;

    public Country(String iso, String name, String code) {
        this.iso = iso;
        this.name = name;
        this.code = code;
    }

    /**
     * The row text of the picker's list.
     */
    @Override
    public String toString() {
        return name + "  +" + code;
    }
}
