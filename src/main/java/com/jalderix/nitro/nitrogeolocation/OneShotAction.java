/*
 * Runs at most one stored action. While the action is pending, each submit overwrites the stored
 * one, so the latest wins. invokePending or cancel ends the pending state exactly once, and after
 * that submit runs its action immediately.
 */
package com.jalderix.nitro.nitrogeolocation;

import kd.a_2;

import ld.o_2;

/** Class ini dipakai untuk menjamin latest callback menang, completion aksi hanya dipanggil sekali (atomic-ish). */
public final class OneShotAction {
    private final Object lock = new Object();
    private a_2 pendingAction;
    private boolean pending = true;

    /**
     * The action is taken and cleared under the lock but invoked outside it. A second call finds
     * pending false and does nothing, and if nothing was submitted, nothing runs.
     */
    public final void invokePending() {
        a_2 action;
        synchronized (this.lock) {
            if (!this.pending) {
                action = null;
            } else {
                this.pending = false;
                action = this.pendingAction;
                this.pendingAction = null;
            }
        }
        if (action != null) {
            action.invoke();
        }
    }

    /**
     * Returns true only for the call that ends the pending state; the stored action is discarded,
     * not run.
     */
    public final boolean cancel() {
        synchronized (this.lock) {
            if (!this.pending) {
                return false;
            }
            this.pending = false;
            this.pendingAction = null;
            return true;
        }
    }

    public final boolean isPending() {
        synchronized (this.lock) {
            return this.pending;
        }
    }

    public final void submit(a_2 action) {
        o_2.g(action, "action");
        boolean execute;
        synchronized (this.lock) {
            if (this.pending) {
                this.pendingAction = action;
                execute = false;
            } else {
                execute = true;
            }
        }
        if (execute) {
            action.invoke();
        }
    }
}
