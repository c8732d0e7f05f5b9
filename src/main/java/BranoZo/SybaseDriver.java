/*
 * Sybase driver over RemotingDriver that fixes the product name, recognises Sybase connection URLs
 * and decides which type names count as unsigned.
 */
package BranoZo;

/**
 * A driver for Sybase.
 * 
 */
public class SybaseDriver extends RemotingDriver {

    public SybaseDriver(ConnectionSettings2 settings) {
        super(settings);
    }

    @Override
    public String getProductName() {
        return "Sybase";
    }

    /**
     * Matches URLs containing sybase in any case; null or empty URLs return false.
     */
    public static boolean isSybase(String url) {
        if (ConfigUtils.isNullOrEmpty(url)) return false;
        return ConfigUtils.containsIgnoreCase(url, "sybase")
                || ConfigUtils.containsIgnoreCase(url, "cdata.jdbc.sybase.SybaseDriver");
    }

    /**
     * Names are compared case-insensitively; TINYINT is treated as unsigned alongside the explicit
     * UNSIGNED types.
     */
    @Override
    protected boolean isUnsigned(String dataTypeName) {
        if (ConfigUtils.equalsIgnoreCase(dataTypeName, "UNSIGNED BIGINT")) return true;

        if (ConfigUtils.equalsIgnoreCase(dataTypeName, "UNSIGNED INT")) return true;

        if (ConfigUtils.equalsIgnoreCase(dataTypeName, "UNSIGNED INTEGER")) return true;

        if (ConfigUtils.equalsIgnoreCase(dataTypeName, "TINYINT")) return true;

        return false;
    }

}
