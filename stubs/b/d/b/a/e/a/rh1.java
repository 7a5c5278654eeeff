// Stand-in for a value type of the ad SDK's internals (StringBuilders.putChecked); no member is called.
package b.d.b.a.e.a;

public class rh1 {
}
