/*
 * Holds server addresses as static fields computed once when the class loads; the WebSocket
 * address depends on the build type.
 */
package com.fentaro.livettxn.constant;

import com.fentaro.livettxn.BuildConfig;
import com.fentaro.livettxn.utils.UpgradeApp;

public class Host {

    //线上
    public static String HOST = "tapi.app-service.example/";

    /**
     * Reads the upgrade base URL once, when this class is first used.
     */
    public static String HOST_UPGRADE = UpgradeApp.getUpgradeAppUrl() + "/";

    /**
     * Built from HOST at class load, so later changes to HOST do not reach these request URLs.
     */
    public static String urlsendcode = HOST + "app/login/liveSendLoginVcode";
    public static String urlsendbindcode = HOST + "app/login/sendBindTelVcode";


    public static String wsUrl = getWsUrl();

    public static String getWsUrl() {
        String hostWebSocket;

        // Each known build type maps to its own WebSocket endpoint; any other build type yields an
        // empty string.
        switch (BuildConfig.BUILD_TYPE) {
            case "release"://线上
                hostWebSocket = "wss://api.app-service.example/websocket";
                break;
            case "debug"://DEBUG
                hostWebSocket = "wss://dev-api.app-service.example/websocket";
                break;
            case "sitdebug"://SIT
                hostWebSocket = "wss://sit-api.app-service.example/websocket";
                break;
            case "betadebug"://BETA
                hostWebSocket = "wss://beta-api.app-service.example/websocket";
                break;
            case "predebug"://UAT
                hostWebSocket = "wss://uat-api.app-service.example/websocket";
                break;
            default:
                hostWebSocket = "";
                break;
        }

        return hostWebSocket;
    }
}
