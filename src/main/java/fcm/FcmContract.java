package fcm;

/**
 * Contract of the presenter of FcmMessagingService.
 */
public interface FcmContract {
}
