package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for an ad server: serves the VAST documents it holds.
 * /vast/inline: an InLine linear ad (mp4 media file at /media/ad.mp4, skip offset 5 s, Error and
 * Impression urls, click-through /click, click tracking and a Tracking url per event, all under
 * /track/ad/). /vast/wrapper: a Wrapper whose VASTAdTagURI is /vast/inline, with its own urls
 * under /track/wrapper/. /vast/ima: an InLine whose MediaFile (type
 * application/vnd.jalnelin-googleima, apiFramework GoogleIMA) is the ad tag /vast/inline for IMA.
 * /vast/empty: a VAST with no ad. Tracking, media and click urls reach StubServer's catch-all.
 */
public class VastHandler implements HttpHandler {

    static final String[] EVENTS = {"creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete",
            "pause", "resume", "fullscreen", "exitFullscreen", "skip"};

    private final StubServer server;

    VastHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String b = server.base;
        String ad;
        switch (exchange.getRequestURI().getPath()) {
            case "/vast/inline":
                ad = inline(b, "video/mp4", "", b + "/media/ad.mp4");
                break;
            case "/vast/ima":
                ad = inline(b, "application/vnd.jalnelin-googleima", " apiFramework=\"GoogleIMA\"", b + "/vast/inline");
                break;
            case "/vast/wrapper":
                ad = "<Ad id=\"wrapper-1\"><Wrapper><AdSystem>standin</AdSystem>"
                        + "<VASTAdTagURI><![CDATA[" + b + "/vast/inline]]></VASTAdTagURI>"
                        + urls(b + "/track/wrapper/", "") + "</Wrapper></Ad>";
                break;
            case "/vast/empty":
                ad = "";
                break;
            default:
                StubServer.reply(exchange, 404, "text/plain", "no such ad");
                return;
        }
        StubServer.reply(exchange, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\">" + ad + "</VAST>");
    }

    private static String inline(String b, String type, String api, String media) {
        return "<Ad id=\"inline-1\"><InLine><AdSystem>standin</AdSystem><AdTitle>Stand-in ad</AdTitle>"
                + "<Description>Stand-in inline ad</Description>"
                + urls(b + "/track/ad/", "<ClickThrough>" + b + "/click</ClickThrough>")
                .replace("<Linear>", "<Linear skipoffset=\"00:00:05\"><Duration>00:00:30</Duration>")
                .replace("</Linear>", "<MediaFiles><MediaFile delivery=\"progressive\" type=\"" + type + "\"" + api
                        + " width=\"640\" height=\"360\"><![CDATA[" + media + "]]></MediaFile></MediaFiles></Linear>")
                + "</InLine></Ad>";
    }

    /** Error, Impression and one linear creative with a Tracking url per event and click tracking. */
    private static String urls(String track, String clickThrough) {
        StringBuilder s = new StringBuilder("<Error><![CDATA[" + track + "error?code=%5BERRORCODE%5D]]></Error>"
                + "<Impression><![CDATA[" + track + "impression]]></Impression>"
                + "<Creatives><Creative id=\"linear-1\"><Linear><TrackingEvents>");
        for (String event : EVENTS) {
            s.append("<Tracking event=\"").append(event).append("\">").append(track).append(event).append("</Tracking>");
        }
        return s.append("</TrackingEvents><VideoClicks>").append(clickThrough).append("<ClickTracking>").append(track)
                .append("click</ClickTracking></VideoClicks></Linear></Creative></Creatives>").toString();
    }
}
