/*
 * Exercises the static helpers of StringBuilders under Robolectric. It covers concatenation and
 * builder helpers with null arguments, and labels appended to a caller's builder for a
 * RecyclerView and for an XML parser position. It also covers reading a binder interface from a
 * Parcel, wrapping a cause into a RemoteException while logging it, and a map insert guarded by a
 * null check. Results are checked directly or through Robolectric's log.
 */
package app.util.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.Xml;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.d.b.a.c.a_2;
import b.d.b.a.e.a.rh1;

import java.io.StringReader;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class StringBuildersTest {

    @Test
    public void concatAndBuilderHelpersCountNullAsNull() {
        // Five is expected for a null argument with offset one, the same as for the four-letter
        // text null.
        assertEquals(5, StringBuilders.lengthOffset(null, 1));
        // The first int argument never appears in these expected strings. For example,
        // concatMixed(1, a, 1, b, 2) gives a1b2, so only the later numbers are printed.
        assertEquals("a1", StringBuilders.concatWithInt(1, "a", 1));
        assertEquals("a1b2", StringBuilders.concatMixed(1, "a", 1, "b", 2));
        assertEquals("anull", StringBuilders.concatTwo(1, "a", null));
        assertEquals("abc", StringBuilders.concatThree(1, "a", "b", "c"));
        assertEquals("unull", StringBuilders.concatUri("u", null));
        assertEquals("fnullg", StringBuilders.concatFragment("f", null, "g"));
        assertEquals("nullb", StringBuilders.concat(null, "b"));
        assertEquals("abc", StringBuilders.concatAll("a", "b", "c"));
        assertEquals("xab", StringBuilders.appendTwo(new StringBuilder("x"), "a", "b"));
        assertEquals("abcd", StringBuilders.builderOf(1, "a", "b", "c", "d").toString());
        assertEquals("null", StringBuilders.newBuilder(null).toString());
        assertEquals("a7", StringBuilders.concatInt("a", 7));
        assertEquals("ab", StringBuilders.newBuilderWith("a", "b").toString());
    }

    @Test
    public void labelsAppendToTheCallersBuilder() throws Exception {
        // A real RecyclerView with a layout manager but no adapter, so the label shows
        // adapter:null.
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(layout);
        StringBuilder sb = new StringBuilder("at");
        // The label goes into sb itself and is also returned. Both must read at, a space, then the
        // view, adapter, layout manager and context.
        String label = StringBuilders.appendExceptionLabel(recyclerView, sb);
        assertEquals("at " + recyclerView + ", adapter:null, layout:" + layout + ", context:"
                + RuntimeEnvironment.getApplication(), label);
        assertEquals(label, sb.toString());

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // next() moves onto the a element, so the expected text uses the parser's position there.
        parser.next();
        sb = new StringBuilder();
        // The suffix must follow the parser's own position description with nothing in between.
        StringBuilders.appendPosition(parser, sb, ": bad");
        assertEquals(parser.getPositionDescription() + ": bad", sb.toString());
    }

    @Test
    public void readInterfaceGivesTheBindersInterface() {
        // An empty anonymous subclass of a_2.a_3; readInterface must give back this very object,
        // not a copy or wrapper.
        a_2 binder = new a_2.a_3() {
        };
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(binder.asBinder());
        // Rewinds the parcel so reading starts at the binder just written.
        parcel.setDataPosition(0);
        assertSame(binder, StringBuilders.readInterface(parcel));
    }

    @Test
    public void toRemoteExceptionLogsTheMessageAndCause() {
        Throwable cause = new IllegalStateException();
        assertTrue(StringBuilders.toRemoteException("lost", cause) instanceof RemoteException);
        // Only the newest log entry is inspected, so earlier output from the runner doesn't
        // matter.
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(Log.ERROR, item.type);
        assertEquals("lost", item.msg);
        assertSame(cause, item.throwable);
    }

    @Test
    public void putCheckedStoresKAndVAndFailsOnANullCheckedValue() {
        LinkedHashMap<String, rh1> map = new LinkedHashMap<>();
        rh1 v = new rh1();
        // With a non-null third argument, only k and v reach the map; key, value and ctx add no
        // entry of their own.
        StringBuilders.putChecked("key", "value", new rh1(), "ctx", map, "k", v);
        assertEquals(1, map.size());
        assertSame(v, map.get("k"));
        try {
            // A null third argument must throw NullPointerException whose message is the fourth
            // argument.
            StringBuilders.putChecked("key", "value", null, "no result", map, "k2", v);
            fail();
        } catch (NullPointerException e) {
            assertEquals("no result", e.getMessage());
        }
        // No k2 entry was added, so the check happens before anything is put.
        assertEquals(1, map.size());
    }
}
