package attachment;

/**
 * Contract of the presenter of AttachmentUploadService.
 */
public interface AttachmentContract {
}
