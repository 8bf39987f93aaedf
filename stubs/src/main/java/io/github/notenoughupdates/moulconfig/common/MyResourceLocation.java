// Stand-in for MoulConfig's MyResourceLocation: a namespace:path resource name.
package io.github.notenoughupdates.moulconfig.common;

public record MyResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
