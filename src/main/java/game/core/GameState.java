/*
 * Names the phases a game session can be in, from loading through play and pause to its end
 * states.
 */
package game.core;

public enum GameState {
    Loading, Active, Paused, Completed, Failure, Prestart, Suspense
}
