package androidx.databinding;

/**
 * The app's binding component: it would hold the instance binding adapters, and this app's layouts
 * use static adapters only, so it has no members.
 */
public interface DataBindingComponent {
}
