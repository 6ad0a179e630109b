package indi.shinado.piping.bridge;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

import java.util.ArrayList;

/**
 * A theme that offers instant runs.
 */
public interface IInstantRun {

    void updateInstantRuns();

    ArrayList<InstantEntity> getInstantRunnable();
}
