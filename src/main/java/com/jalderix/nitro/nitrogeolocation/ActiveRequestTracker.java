/*
 * Tracks at most one active request, matched by token reference, through the phases CHECKING,
 * AWAITING_RESOLUTION and COMPLETING. acquire fills the slot in CHECKING. beginAwaitingResolution
 * and resumeChecking move the request out of CHECKING and back into it. beginCompleting claims the
 * single completion, and release empties the slot. Each method is synchronized on the tracker, so
 * every check-then-update happens as one step.
 */
package com.jalderix.nitro.nitrogeolocation;

import ld.o_2;

/** Class ini melacak FSM satu-satunya request aktif (siapa pemiliknya, fase apa sekarang). Dipakai supaya request duplikat ditolak, completion stale diabaikan. */
public final class ActiveRequestTracker {
    private ActiveRequest activeRequest;

    /**
     * Returns false while any request occupies the slot, so a second caller is refused until the
     * first is released. A new request always starts in CHECKING.
     */
    public final synchronized boolean acquire(Object token) {
        o_2.g(token, "token");
        if (this.activeRequest != null) {
            return false;
        }
        this.activeRequest = new ActiveRequest(token, RequestPhase.CHECKING);
        return true;
    }

    /**
     * Matching uses reference identity, not equals, so an equal but different token fails. A
     * request in CHECKING or AWAITING_RESOLUTION can begin completing, but a second call finds
     * COMPLETING and returns false, which drops repeated or stale completions.
     */
    public final synchronized boolean beginCompleting(Object token) {
        o_2.g(token, "token");
        ActiveRequest current = this.activeRequest;
        if (current == null || current.getRequest() != token || current.getPhase() == RequestPhase.COMPLETING) {
            return false;
        }
        current.setPhase(RequestPhase.COMPLETING);
        return true;
    }

    /**
     * Allowed only from CHECKING; a request that is already completing or awaiting returns false.
     */
    public final synchronized boolean beginAwaitingResolution(Object token) {
        o_2.g(token, "token");
        ActiveRequest current = this.activeRequest;
        if (current == null || current.getRequest() != token || current.getPhase() != RequestPhase.CHECKING) {
            return false;
        }
        current.setPhase(RequestPhase.AWAITING_RESOLUTION);
        return true;
    }

    /**
     * Takes no token: whichever request is awaiting resolution goes back to CHECKING and is
     * returned so the caller can continue it. Null means nothing was awaiting.
     */
    public final synchronized Object resumeChecking() {
        ActiveRequest current = this.activeRequest;
        if (current == null || current.getPhase() != RequestPhase.AWAITING_RESOLUTION) {
            return null;
        }
        current.setPhase(RequestPhase.CHECKING);
        return current.getRequest();
    }

    /**
     * Clears the slot only for the owning token, in any phase, so a late release from an older
     * request cannot free a newer one.
     */
    public final synchronized boolean release(Object token) {
        o_2.g(token, "token");
        ActiveRequest current = this.activeRequest;
        if ((current != null ? current.getRequest() : null) != token) {
            return false;
        }
        this.activeRequest = null;
        return true;
    }

    private static final class ActiveRequest {
        private final Object request;
        private RequestPhase phase;

        public ActiveRequest(Object request, RequestPhase phase) {
            o_2.g(phase, "phase");
            this.request = request;
            this.phase = phase;
        }

        public final Object getRequest() {
            return this.request;
        }

        public final RequestPhase getPhase() {
            return this.phase;
        }

        public final void setPhase(RequestPhase requestPhase) {
            o_2.g(requestPhase, "<set-?>");
            this.phase = requestPhase;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ActiveRequest)) {
                return false;
            }
            ActiveRequest that = (ActiveRequest) other;
            if (!o_2.b(this.request, that.request)) {
                return false;
            }
            return this.phase == that.phase;
        }

        @Override
        public int hashCode() {
            return ((this.request == null ? 0 : this.request.hashCode()) * 31) + this.phase.hashCode();
        }

        @Override
        public String toString() {
            return "ActiveRequest(request=" + this.request + ", phase=" + this.phase + ")";
        }
    }
}
