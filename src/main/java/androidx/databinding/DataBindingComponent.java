package androidx.databinding;

/**
 * The app's data-binding component (normally generated). The app's layouts use no binding adapters
 * that need instances, so it has no members.
 */
public interface DataBindingComponent {
}
