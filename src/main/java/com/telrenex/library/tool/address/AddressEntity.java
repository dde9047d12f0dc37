package com.telrenex.library.tool.address;

/**
 * Reply of the reverse geocoding request sent by AddressUtils; only the parts the app reads.
 */
public class AddressEntity {

    public int status;
    public ResultBean result;

    public static class ResultBean {
        public String formatted_address;
        public AddressComponentBean addressComponent;
    }

    public static class AddressComponentBean {
        public String province;
        public String city;
        public String district;
    }
}
