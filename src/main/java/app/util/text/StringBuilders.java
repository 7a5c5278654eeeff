/*
 * Static, stateless helpers that join strings and values, most through a StringBuilder presized
 * with the given capacity. Others label a RecyclerView, read a binder interface from a Parcel,
 * wrap a message into a RemoteException, or put a map entry after d_2.a calls.
 */
package app.util.text;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import b.d.b.a.b.m.d_2;
import b.d.b.a.c.a_2;
import b.d.b.a.e.a.rh1;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class StringBuilders {

    public static int lengthOffset(String str, int offset) {
        // String.valueOf turns null into "null", so lengthOffset(null, 2) returns 4 + 2 = 6
        // instead of throwing.
        return String.valueOf(str).length() + offset;
    }

    public static RemoteException toRemoteException(String str, Throwable e) {
        d_2.c(str, e);
        // str and e go only to d_2.c; the returned RemoteException carries neither.
        return new RemoteException();
    }

    public static a_2 readInterface(Parcel parcel) {
        a_2 binderInterface = a_2.a_3.a(parcel.readStrongBinder());
        // The parcel is recycled after the read, so callers must not touch it afterward.
        parcel.recycle();
        return binderInterface;
    }

    public static String concatWithInt(int capacity, String str, int val) {
        // Capacity only presizes the buffer and never changes the result: concatWithInt(0, "n=",
        // 5) and concatWithInt(64, "n=", 5) both give "n=5".
        return new StringBuilder(capacity).append(str).append(val).toString();
    }

    public static String concatMixed(int capacity, String str, int val1, String str2, int val2) {
        return new StringBuilder(capacity).append(str).append(val1).append(str2).append(val2).toString();
    }

    public static String concatTwo(int capacity, String s1, String s2) {
        return new StringBuilder(capacity).append(s1).append(s2).toString();
    }

    public static String concatThree(int capacity, String s1, String s2, String s3) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).toString();
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // Appends to the caller's builder, which stays changed after the return.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concatUri(String s, Uri uri) {
        return s + uri;
    }

    public static String concatFragment(String s, Fragment fragment, String s2) {
        return s + fragment + s2;
    }

    public static String concat(String s, String s2) {
        return s + s2;
    }

    public static String concatAll(String s, String s2, String s3) {
        return s + s2 + s3;
    }

    public static String appendTwo(StringBuilder sb, String s, String s2) {
        sb.append(s);
        sb.append(s2);
        return sb.toString();
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String msg) {
        // The parser's position text comes before msg in the result.
        sb.append(parser.getPositionDescription());
        sb.append(msg);
        return sb.toString();
    }

    public static StringBuilder builderOf(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static void putChecked(String key, String value, rh1 result, String ctx, LinkedHashMap map, String k, rh1 v) {
        // Both d_2.a calls run before the put, so if either throws, the map is left unchanged.
        d_2.a(key, value);
        d_2.a(result, ctx);
        map.put(k, v);
    }

    public static String concatInt(String str, int val) {
        return str + val;
    }

    public static StringBuilder newBuilderWith(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }
}
