/*
 * Rebuilds an ActivityResult from a parcel by reading values in the same order writeToParcel
 * writes them.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * ActivityResult.CREATOR: reads what ActivityResult.writeToParcel writes (result code, presence
 * flag, intent).
 */
public final class ParcelableCreator implements Parcelable.Creator<ActivityResult> {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public ActivityResult createFromParcel(Parcel parcel) {
        // The parcel is positional: the result code comes first, then a flag where 0 means no
        // intent follows.
        int resultCode = parcel.readInt();
        return new ActivityResult(parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel), resultCode);
    }

    @Override
    public ActivityResult[] newArray(int size) {
        return new ActivityResult[size];
    }
}
