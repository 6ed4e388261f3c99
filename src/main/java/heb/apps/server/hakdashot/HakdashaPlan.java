package heb.apps.server.hakdashot;

/**
 * One way to buy a hakdasha: the store's product id (SKU) and the name shown for it.
 */
public class HakdashaPlan {
    private String sku;
    private String name;

    public HakdashaPlan(String sku, String name) {
        this.sku = sku;
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }
}
