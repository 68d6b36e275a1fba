/*
 * Parcelable creator that rebuilds a CirclePageIndicator.SavedState from a parcel and makes typed
 * arrays of it for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.weltenor.gcmusic.ui.widget.viewpagerindicator.CirclePageIndicator;

public final class CirclePageIndicatorStateCreator implements Parcelable.Creator {
    /**
     * Passes null as the second constructor argument.
     */
    public CirclePageIndicator.SavedState readState(Parcel parcel)
    {
        return new CirclePageIndicator.SavedState(parcel, null);
    }

    public CirclePageIndicator.SavedState[] newStateArray(int size)
    {
        return new CirclePageIndicator.SavedState[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return readState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}
}
