package notice;

/**
 * Contract of the presenter of SendNewNoticeService.
 */
public interface NoticeContract {
}
