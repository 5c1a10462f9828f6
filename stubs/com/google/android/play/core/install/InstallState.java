// Stand-in for Play Core's InstallState: one state of the update's download and install.
package com.google.android.play.core.install;

public record InstallState(int installStatus, long bytesDownloaded, long totalBytesToDownload) {
}
