/*
 * Queues a RecyclerView's item removals, moves and additions as they are announced, then starts
 * them in runPendingAnimations: removals first, then moves, then additions. A holder waits in a
 * pending list until started, then sits in a running list until its end listener or endAnimation
 * takes it out and dispatches its finish. Moves are animated here by sliding the translation back
 * to zero; adds and removes are left to the subclass. After a finish, if every list is empty,
 * dispatchAnimationsFinished is called.
 */
package com.ss.berris.animator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * Runs the add and remove animations of a RecyclerView through the subclass's animateAddImpl and
 * animateRemoveImpl, which end them with a DefaultAddVpaListener or DefaultRemoveVpaListener.
 * Moves slide the item to its new place; a changed item is rebound in place.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Used by the move slide and open to subclasses; linear gives an even speed.
     */
    protected Interpolator mInterpolator = new LinearInterpolator();

    /**
     * Announced but not yet started; runPendingAnimations empties these three lists.
     */
    private final ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();
    /**
     * Started and not yet finished. Whoever removes a holder from here dispatches its finish,
     * since remove returns true only once, so a holder is not finished twice.
     */
    private final ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    public BaseItemAnimator() {
        // With change animations off, SimpleItemAnimator lets RecyclerView reuse the same holder
        // for an updated item, so animateChange usually gets one holder and treats it as a move.
        setSupportsChangeAnimations(false);
    }

    /**
     * Animates an added item from the pose preAnimateAddImpl gave it; ends with a
     * DefaultAddVpaListener.
     */
    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Animates a removed item out; ends with a DefaultRemoveVpaListener.
     */
    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /**
     * Gives an added item its start pose before the animations run.
     */
    protected abstract void preAnimateAddImpl(RecyclerView.ViewHolder holder);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ending any earlier animation first takes the holder out of every list, so it is queued
        // in one place only.
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // The start pose is set now, so the item waits in it until runPendingAnimations animates
        // it.
        preAnimateAddImpl(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // A view caught mid-slide already carries a translation, so this adds it to get where the
        // view is drawn: fromX 100 with translationX -30 gives 70.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        // endAnimation may reset the translation, which is why it is read before this call.
        endAnimation(holder);
        // With no distance to cover, the move is finished at once, and false means it needs no
        // runPendingAnimations call.
        if (fromX == toX && fromY == toY) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view is already laid out at its new place: start it where it was.
        view.setTranslationX(fromX - toX);
        // E.g. a move from y 70 to y 200 gives translationY -130, so the view is drawn at 70 until
        // animateMoveImpl slides it to 0.
        view.setTranslationY(fromY - toY);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        // One holder means an update in place, the usual case with change animations off; only its
        // position can have changed.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // A separate new holder is not animated: both holders are finished now and false means
        // nothing is pending.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Moves start only after removals have begun, and additions last; none has a delay of its
        // own, so any stagger comes from the subclass.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            removeAnimations.add(holder);
            animateRemoveImpl(holder);
        }
        // Each pending list is cleared after its loop, so a holder is started once.
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : pendingMoves) {
            moveAnimations.add(holder);
            animateMoveImpl(holder);
        }
        pendingMoves.clear();
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            addAnimations.add(holder);
            animateAddImpl(holder);
        }
        pendingAdditions.clear();
    }

    private void animateMoveImpl(final RecyclerView.ViewHolder holder) {
        // Slides the view from the offset animateMove gave it back to its laid-out place.
        ViewCompat.animate(holder.itemView)
                .translationX(0)
                .translationY(0)
                .setDuration(getMoveDuration())
                .setInterpolator(mInterpolator)
                .setStartDelay(0)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchMoveStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled slide snaps the view back to its plain pose; onAnimationEnd
                        // still follows.
                        clear(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Dropping the listener keeps the shared animator from calling it again
                        // for the view's next animation.
                        ViewCompat.animate(view).setListener(null);
                        // Only a holder still listed is finished here; one ended by endAnimation
                        // has already been finished.
                        if (moveAnimations.remove(holder)) {
                            dispatchMoveFinished(holder);
                            dispatchFinishedWhenDone();
                        }
                    }
                })
                .start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancelling a started animation ends it through its listener.
        ViewCompat.animate(view).cancel();
        // The non-short-circuit | removes the holder from the pending and the running list alike,
        // so it is left in neither.
        if (pendingRemovals.remove(holder) | removeAnimations.remove(holder)) {
            clear(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder) | addAnimations.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        if (pendingMoves.remove(holder) | moveAnimations.remove(holder)) {
            clear(view);
            dispatchMoveFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // A copy is iterated because endAnimation removes holders from the lists being gathered.
        ArrayList<RecyclerView.ViewHolder> all = new ArrayList<>(pendingRemovals);
        all.addAll(pendingAdditions);
        all.addAll(pendingMoves);
        all.addAll(removeAnimations);
        all.addAll(addAnimations);
        all.addAll(moveAnimations);
        for (RecyclerView.ViewHolder holder : all) {
            endAnimation(holder);
        }
        // Called again for the case where every list was already empty and the loop ran no
        // endAnimation.
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        // Pending holders count, so the animator reports busy from the first announcement on.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !removeAnimations.isEmpty() || !addAnimations.isEmpty() || !moveAnimations.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Puts the view back in its plain pose, ready to be shown again.
     */
    private static void clear(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationX(0);
        view.setRotationY(0);
    }

    protected class DefaultAddVpaListener extends ViewPropertyAnimatorListenerAdapter {

        private final RecyclerView.ViewHolder holder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            // A cancelled add is snapped to its full pose; onAnimationEnd then finishes it.
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            // A holder already ended by endAnimation is not finished a second time.
            if (addAnimations.remove(holder)) {
                dispatchAddFinished(holder);
                dispatchFinishedWhenDone();
            }
        }
    }

    protected class DefaultRemoveVpaListener extends ViewPropertyAnimatorListenerAdapter {

        private final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            // The removed view may be shown again for another item.
            clear(view);
            // The view is reset even when the holder was already ended, before the finish is
            // reported.
            if (removeAnimations.remove(holder)) {
                dispatchRemoveFinished(holder);
                dispatchFinishedWhenDone();
            }
        }
    }
}
