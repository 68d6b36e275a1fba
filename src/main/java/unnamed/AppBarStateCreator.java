package unnamed;

import android.os.Parcel;
import android.support.design.widget.AppBarLayout;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public final class AppBarStateCreator implements ParcelableCompatCreatorCallbacks {
    public AppBarLayout.Behavior.SavedState readState(Parcel parcel, ClassLoader loader)
    {
        // Unlike the indicator's creator, this passes the caller's class loader through.
        return new AppBarLayout.Behavior.SavedState(parcel, loader);
    }

    public AppBarLayout.Behavior.SavedState[] newStateArray(int size)
    {
        return new AppBarLayout.Behavior.SavedState[size];
    }

	/**
	 * Untyped callbacks delegate to the typed helpers above.
	 */
	@Override
	public Object createFromParcel(Parcel source, ClassLoader loader) {
		return readState(source, loader);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}
}
