// Stand-in for the ad SDK's internal binder interface (StringBuilders.readInterface): a_3.a gives
// the a_2 behind a binder of this process, or null for none.
package b.d.b.a.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

    abstract class a_3 extends Binder implements a_2 {

        private static final String DESCRIPTOR = "b.d.b.a.c.a_2";

        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static a_2 a(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof a_2 ? (a_2) local : null;
        }
    }
}
