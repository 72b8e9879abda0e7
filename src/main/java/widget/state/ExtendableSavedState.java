/*
 * Carries a map of Bundles keyed by string through a Parcel, after the state handled by a_2.
 * writeToParcel writes the super state, then the entry count, a key array and a matching Bundle
 * array. The private Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package widget.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import I.a_2;

import p.g_2;

/**
 * Saved state that carries extra named {@link Bundle} states next to the
 * super state.
 */
public class ExtendableSavedState extends a_2 {

  /**
   * Both createFromParcel variants build through the private constructor, and the one without a
   * loader passes null to the super constructor.
   */
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
      new Parcelable.ClassLoaderCreator<>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
          return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
          return new ExtendableSavedState[size];
        }
      };
  /**
   * Public and final, so the map object is fixed for the instance's life while its entries can
   * change. writeToParcel serializes whatever it holds at that moment.
   */
  public final g_2<String, Bundle> states;

  /**
   * Starts with an empty states map around the given super state.
   */
  public ExtendableSavedState(Parcelable superState) {
    super(superState);
    states = new g_2<>();
  }

  private ExtendableSavedState(Parcel in, ClassLoader loader) {
    super(in, loader);
    // The arrays are sized with the written count, since readStringArray and readTypedArray fill
    // arrays of exactly that length. keys[i] pairs with values[i].
    int size = in.readInt();
    String[] keys = new String[size];
    in.readStringArray(keys);
    Bundle[] values = new Bundle[size];
    in.readTypedArray(values, Bundle.CREATOR);
    states = new g_2<>(size);
    for (int i = 0; i < size; i++) {
      states.put(keys[i], values[i]);
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    int size = states.size();
    dest.writeInt(size);
    String[] keys = new String[size];
    Bundle[] values = new Bundle[size];
    // Taking the key and value at the same index i keeps each pair aligned across the two arrays.
    for (int i = 0; i < size; i++) {
      keys[i] = states.j(i);
      values[i] = states.n(i);
    }
    dest.writeStringArray(keys);
    dest.writeTypedArray(values, 0);
  }

  @Override
  public String toString() {
    // Shows the identity hash in hex, not hashCode, followed by the map.
    return "ExtendableSavedState"
        + '{'
        + Integer.toHexString(System.identityHashCode(this))
        + " states="
        + states
        + '}';
  }
}
