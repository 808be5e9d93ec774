/*
 * Immutable value that pairs a resolved ResolutionMode with the preset it came from, if any.
 * Equality and hashing cover both fields, so two resolutions with the same mode differ when only
 * one carries an explicit preset.
 */
package com.jalderix.nitro.nitrogeolocation;

import ld.o_2;

public final class AndroidAccuracyResolution {
    /**
     * Null when the mode came from the high-accuracy flag rather than a preset. providersFor and
     * mergeResolutions both branch on this.
     */
    private final AndroidAccuracyPreset explicitPreset;
    private final ResolutionMode mode;

    public AndroidAccuracyResolution(ResolutionMode mode, AndroidAccuracyPreset explicitPreset) {
        o_2.g(mode, "mode");
        this.mode = mode;
        this.explicitPreset = explicitPreset;
    }

    public final AndroidAccuracyPreset getExplicitPreset() {
        return this.explicitPreset;
    }

    public final ResolutionMode getMode() {
        return this.mode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AndroidAccuracyResolution)) {
            return false;
        }
        AndroidAccuracyResolution that = (AndroidAccuracyResolution) other;
        if (this.mode != that.mode) {
            return false;
        }
        return this.explicitPreset == that.explicitPreset;
    }

    @Override
    public int hashCode() {
        return (this.mode.hashCode() * 31) + (this.explicitPreset == null ? 0 : this.explicitPreset.hashCode());
    }

    @Override
    public String toString() {
        return "AndroidAccuracyResolution(mode=" + this.mode + ", explicitPreset=" + this.explicitPreset + ")";
    }
}
