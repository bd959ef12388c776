package cn.com.zenvifen.httpclient.network.model;

/**
 * AMap coordinate conversion result. status "1" means converted; locations is "lng,lat".
 */
public class GeocodeBean extends BaseResponse {

    private String status;
    private String locations;

    public String getStatus() {
        return status;
    }

    public String getLocations() {
        return locations;
    }
}
