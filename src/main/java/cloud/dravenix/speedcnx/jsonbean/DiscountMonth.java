/*
 * Holds one months label with its dicou and price ints as a plain getter/setter bean; the fields
 * are package-private, so classes in this package can also read and write them without the
 * accessors.
 */
package cloud.dravenix.speedcnx.jsonbean;

public class DiscountMonth {

    String months;
    int dicou;
    int price;

    public int getDicou() {
        return dicou;
    }

    public String getMonths() {
        return months;
    }

    public int getPrice() {
        return price;
    }

    public void setDicou(int dicou) {
        this.dicou = dicou;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
