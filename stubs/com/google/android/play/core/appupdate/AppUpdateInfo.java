// Stand-in for Play Core's AppUpdateInfo: what the store says of the app's update.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.stream.IntStream;

public record AppUpdateInfo(int updateAvailability, int installStatus, int[] allowedUpdateTypes) {
    public boolean isUpdateTypeAllowed(int updateType) {
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE
                && IntStream.of(allowedUpdateTypes).anyMatch(type -> type == updateType);
    }
}
