package a.x.r.p.k;

public interface a_2 {
    // Marker interface - no method on it.
}
