// Stand-in for the Baidu wallet SDK (com.baidu.wallet / com.baidu.fsg; no registry serves it): plain payment host, nothing is paid.
package com.baidu.wallet.lightapp.base.datamodel;

/** A location handed to a wallet page: result 0 with the coordinates, or an error result. */
public class LightAppLocationModel {

    public int result;
    public Coords coords;

    /** Latitude and longitude in degrees, accuracy in metres. */
    public static class Coords {
        public double latitude;
        public double longitude;
        public double accuracy;
    }
}
