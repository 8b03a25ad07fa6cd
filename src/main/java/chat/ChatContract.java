package chat;

/**
 * Contract of the presenter of SendChatMessageService.
 */
public interface ChatContract {
}
