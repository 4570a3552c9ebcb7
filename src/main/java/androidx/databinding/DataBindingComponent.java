package androidx.databinding;

/**
 * The app's binding component, which the binding classes take: every binding adapter they call
 * is static, so it holds no adapter instances.
 */
public interface DataBindingComponent {
}
