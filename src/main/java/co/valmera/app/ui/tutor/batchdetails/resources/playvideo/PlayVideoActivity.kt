package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import co.valmera.app.ui.tutor.batchdetails.resources.meltarel.YTPlayerActivity

/**
 * A YouTube video opened by its key (PARAM_VIDEO_ID; PARAM_SOURCE and PARAM_SOURCE_ID where from): the same stand-in
 * as YTPlayerActivity, with its status, device check and watch reporting.
 */
class PlayVideoActivity : YTPlayerActivity()
