// Stand-in for android.databinding.DataBindingComponent, which the data-binding compiler generates per app (no artifact holds it).
package android.databinding;

/** The binding adapters' component; the app declares no binding adapters, so it has no members. */
public interface DataBindingComponent {
}
