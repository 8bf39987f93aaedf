// Stand-in for REI's ReloadStage: the start and the end of a plugin reload.
package me.shedaniel.rei.api.common.registry;

public enum ReloadStage {
    START,
    END
}
