// Stand-in for the androidx data-binding runtime's DataBindingComponent (not served).
package androidx.databinding;

public interface DataBindingComponent {
}
