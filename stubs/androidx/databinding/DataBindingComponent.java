// Stand-in for the androidx.databinding runtime (DataBindingComponent), written for this project:
// the real library is not served here. No binding adapters exist, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
