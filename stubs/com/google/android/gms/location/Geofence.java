// Stand-in for Play services' geofence: a circular region with an id and the transitions it reports.
package com.google.android.gms.location;

import android.location.Location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    class Builder {
        private String requestId;
        private double lat;
        private double lng;
        private float radius;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.lat = latitude;
            this.lng = longitude;
            this.radius = radius;
            return this;
        }

        /**
         * The duration is ignored, so a fence here never expires, unlike Play services, which
         * drops a fence once its expiration duration has passed.
         */
        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            return new Circle(this);
        }
    }

    final class Circle implements Geofence {
        final Builder region;

        Circle(Builder region) {
            this.region = region;
        }

        @Override
        public String getRequestId() {
            return region.requestId;
        }

        boolean reports(int transition) {
            return (region.transitionTypes & transition) != 0;
        }

        boolean contains(double lat, double lng) {
            float[] distance = new float[1];
            Location.distanceBetween(lat, lng, region.lat, region.lng, distance);
            return distance[0] <= region.radius;
        }
    }
}
