/*
 * Four phases, declared in the order LOBBY, PLAYING, DEAL_OVER, MATCH_OVER, which sets their
 * ordinals.
 */
package page.codeberg.lanticy.guandan.net;



public enum GamePhase {
    LOBBY,
    PLAYING,
    DEAL_OVER,
    MATCH_OVER
}
