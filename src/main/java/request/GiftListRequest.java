package request;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.concurrent.Callable;

import app.gift2.GiftMigration;
import app.gift4.GiftSettings;
import model.GiftCounter;
import model.GiftResult;
import net.UrlCheckRequest;

/**
 * Fetches one wall's gift list of a version: the gift XML that GiftMigration reads, plus a
 * counter tag per place, e.g. {@code <counter name="dialog" startIndex="0" showCount="6"
 * showLimit="3"/>}.
 */
public final class GiftListRequest implements Callable<GiftResult> {
    public final GiftSettings settings;
    public final String tag;
    public final String version;

    public GiftListRequest(GiftSettings settings, String tag, String version) {
        this.settings = settings;
        this.tag = tag;
        this.version = version;
    }

    @Override
    public GiftResult call() throws Exception {
        String xml = UrlCheckRequest.fetch(GiftRequestContext.url(settings, "list", tag) + "&version=" + version);
        GiftResult result = new GiftResult();
        result.gifts.addAll(GiftMigration.parseGiftList(xml, settings.defaultImageBaseUrl, settings.buildReferrerParam(), version));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "counter".equals(parser.getName())) {
                String name = parser.getAttributeValue(null, "name");
                GiftCounter counter = new GiftCounter(name);
                counter.startIndex = attribute(parser, "startIndex", counter.startIndex);
                counter.showCount = attribute(parser, "showCount", counter.showCount);
                counter.showLimit = attribute(parser, "showLimit", counter.showLimit);
                result.counters.put(name, counter);
            }
        }
        return result;
    }

    private static int attribute(XmlPullParser parser, String name, int defaultValue) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}
