package synapse;

/**
 * A robot's state at one time, as kept in AntiMirrorSystem's positions; nothing records one yet.
 */
public class BotState {
}
