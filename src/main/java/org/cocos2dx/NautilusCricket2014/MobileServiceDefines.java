/*
 * Defines integer codes for server and social events and for login types, which are passed around
 * as plain ints. Constants are listed alphabetically, not in numeric order, and the event codes
 * fall between 0 and 149.
 */
package org.cocos2dx.NautilusCricket2014;

public interface MobileServiceDefines {

	/**
	 * Most operations that report both outcomes use a pair with Success one below Failed, as here
	 * with 118 and 119. kEventRCPLChallengeModeLBUpdateFailed 130 and Success 131 reverse that
	 * order, so code must compare against the named constants rather than add or subtract 1.
	 */
	int kEventAcknowledgeContestUserGiftsFailed = 119;
	int kEventAcknowledgeContestUserGiftsSuccess = 118;
	int kEventAcknowledgeUserGiftsFailed = 58;
	int kEventAcknowledgeUserGiftsSuccess = 57;
	/**
	 * Most groups with an Initiated event number it n, Success n+1 and Failed n+2; here that is
	 * 85, 86 and 87.
	 */
	int kEventChallengeModeBlobDownloadFailed = 87;
	int kEventChallengeModeBlobDownloadInitiated = 85;
	int kEventChallengeModeBlobDownloadSuccess = 86;
	int kEventChallengeModeDataFetchFailed = 62;
	int kEventChallengeModeDataFetchSuccess = 61;
	int kEventChallengeModeDataUpdateFailed = 60;
	int kEventChallengeModeDataUpdateSuccess = 59;
	int kEventChallengeModeLBBlobDownloadFailed = 125;
	int kEventChallengeModeLBBlobDownloadInitiated = 123;
	int kEventChallengeModeLBBlobDownloadSuccess = 124;
	int kEventCheckGameFiles = 16;
	int kEventCoinBalancingBlobDownloadFailed = 110;
	int kEventCoinBalancingBlobDownloadInitiated = 108;
	int kEventCoinBalancingBlobDownloadSuccess = 109;
	int kEventCoinUpdationFailed = 80;
	int kEventCoinUpdationSuccess = 79;
	int kEventDeleteUserGiftsFailed = 94;
	int kEventDeleteUserGiftsSuccess = 93;
	int kEventDownloadOfflineAdsBlobFailed = 22;
	int kEventDownloadOfflineAdsBlobInitiated = 20;
	int kEventDownloadOfflineAdsBlobSuccess = 21;
	int kEventDownloadPlayerAnimFailed = 92;
	int kEventDownloadPlayerAnimInitiated = 90;
	int kEventDownloadPlayerAnimSuccess = 91;
	int kEventDownloadQuizBlobFailed = 19;
	int kEventDownloadQuizBlobInitiated = 17;
	int kEventDownloadQuizBlobSuccess = 18;
	int kEventDownloadVideoAdsFailed = 97;
	int kEventDownloadVideoAdsInitiated = 95;
	int kEventDownloadVideoAdsSuccess = 96;
	/**
	 * Every constant in this English challenge-mode leaderboard group has the value 149, which is
	 * also used by the English user-rank pair and kEventRCPLLeaderBoardTimeFailed. A receiver
	 * comparing values cannot tell these events apart.
	 */
	int kEventEnglishChallengeModeLBBlobDownloadFailed = 149;
	int kEventEnglishChallengeModeLBBlobDownloadInitiated = 149;
	int kEventEnglishChallengeModeLBBlobDownloadSuccess = 149;
	int kEventEnglishChallengeModeLBUpdateFailed = 149;
	int kEventEnglishChallengeModeLBUpdateSuccess = 149;
	int kEventFBLoginFailed = 7;
	int kEventFBLoginSuccessful = 6;
	int kEventFBRequestBatchCompleted = 10;
	int kEventFBRequestBatchFailed = 11;
	int kEventFetchChallengeModeLeaderBoardDataFailed = 73;
	int kEventFetchChallengeModeLeaderBoardDataSuccess = 71;
	/**
	 * Fetches that can succeed with an empty result have a third code. Its place varies: here it
	 * sits between Success and Failed (71, 72, 73), while for friend search it comes after Failed
	 * (27, 28, 29).
	 */
	int kEventFetchChallengeModeLeaderBoardDataSuccessWithNoResult = 72;
	int kEventFetchContestLeaderBoardDataFailed = 112;
	int kEventFetchContestLeaderBoardDataSuccess = 111;
	int kEventFetchContestUserGiftsFailed = 116;
	int kEventFetchContestUserGiftsSuccess = 115;
	int kEventFetchContestUserGiftsSuccessWithNoResult = 117;
	int kEventFetchEventsFailed = 104;
	int kEventFetchEventsSuccess = 102;
	int kEventFetchEventsSuccessWithNoResult = 103;
	int kEventFetchFriendSearchFailed = 28;
	int kEventFetchFriendSearchSuccess = 27;
	int kEventFetchFriendSearchSuccessWithNoResult = 29;
	int kEventFetchGiftAndFriendRequestCountFailed = 99;
	int kEventFetchGiftAndFriendRequestCountSuccess = 98;
	int kEventFetchLeaderBoardDataFailed = 76;
	int kEventFetchLeaderBoardDataSuccess = 74;
	int kEventFetchLeaderBoardDataSuccessWithNoResult = 75;
	int kEventFetchLeaderBoardStatsFailed = 26;
	int kEventFetchLeaderBoardStatsSuccess = 25;
	int kEventFetchPlayerAnimationDLCDataFailed = 89;
	int kEventFetchPlayerAnimationDLCDataSuccess = 88;
	int kEventFetchPreviousContestLeaderBoardDataFailed = 114;
	int kEventFetchPreviousContestLeaderBoardDataSuccess = 113;
	int kEventFetchRandomFriendsFailed = 31;
	int kEventFetchRandomFriendsSuccess = 30;
	int kEventFetchUserAllStatsFailed = 147;
	int kEventFetchUserAllStatsSuccessful = 146;
	int kEventFetchUserDetailsFailed = 5;
	int kEventFetchUserDetailsSuccessful = 4;
	int kEventFetchUserFriendsRequestFailed = 46;
	int kEventFetchUserFriendsRequestSuccess = 45;
	int kEventFetchUserFriendsRequestSuccessWithNoResult = 47;
	int kEventFetchUserGiftsFailed = 55;
	int kEventFetchUserGiftsSuccess = 54;
	int kEventFetchUserGiftsSuccessWithNoResult = 56;
	int kEventFetchUserRankChallengeModeFailed = 127;
	int kEventFetchUserRankChallengeModeSuccess = 126;
	int kEventFetchUserRankEnglishChallengeLBFailed = 149;
	int kEventFetchUserRankEnglishChallengeLBSuccess = 149;
	int kEventFetchUserRankRCPLChallengeLBFailed = 136;
	int kEventFetchUserRankRCPLChallengeLBSuccess = 135;
	int kEventFriendShipRequestAcceptedFailed = 38;
	int kEventFriendShipRequestAcceptedInitiated = 36;
	int kEventFriendShipRequestAcceptedSuccess = 37;
	int kEventFriendShipRequestBlockedFailed = 44;
	int kEventFriendShipRequestBlockedInitiated = 42;
	int kEventFriendShipRequestBlockedSuccess = 43;
	int kEventFriendShipRequestDeclinedFailed = 41;
	int kEventFriendShipRequestDeclinedInitiated = 39;
	int kEventFriendShipRequestDeclinedSuccess = 40;
	int kEventFriendShipRequestPendingFailed = 35;
	int kEventFriendShipRequestPendingInitiated = 33;
	int kEventFriendShipRequestPendingSuccess = 34;
	int kEventGameUpdateCheckSuccess = 14;
	int kEventGiftTypeHelpFailed = 50;
	int kEventGiftTypeHelpInitiated = 48;
	int kEventGiftTypeHelpSuccess = 49;
	int kEventGiftTypeSendFailed = 53;
	int kEventGiftTypeSendInitiated = 51;
	int kEventGiftTypeSendSuccess = 52;
	int kEventGlobalConfigurationFetchFailed = 13;
	int kEventGlobalConfigurationFetchSuccess = 12;
	int kEventGlobalLeaderboardBlobDownloadFailed = 145;
	int kEventGlobalLeaderboardBlobDownloadInitiated = 143;
	int kEventGlobalLeaderboardBlobDownloadSuccess = 144;
	int kEventGoogleLoginFailed = 9;
	int kEventGoogleLoginSuccessful = 8;
	int kEventGuestSignInFailed = 78;
	int kEventGuestSignInSuccess = 77;
	/**
	 * Account setup events take the lowest numbers: registration uses 0 and 1, login 2 and 3, user
	 * details 4 and 5, Facebook login 6 and 7, and Google login 8 and 9.
	 */
	int kEventLoginFailed = 3;
	int kEventLoginSuccessful = 2;
	int kEventNotificationBlobDownloadFailed = 122;
	int kEventNotificationBlobDownloadInitiated = 120;
	int kEventNotificationBlobDownloadSuccess = 121;
	int kEventPreLogoutFileUploadFailed = 142;
	int kEventPreLogoutFileUploadInitiated = 140;
	int kEventPreLogoutFileUploadSuccess = 141;
	int kEventRCPLChallengeBlobDownloadFailed = 139;
	int kEventRCPLChallengeBlobDownloadInitiated = 137;
	int kEventRCPLChallengeBlobDownloadSuccess = 138;
	int kEventRCPLChallengeModeLBBlobDownloadFailed = 134;
	int kEventRCPLChallengeModeLBBlobDownloadInitiated = 132;
	int kEventRCPLChallengeModeLBBlobDownloadSuccess = 133;
	int kEventRCPLChallengeModeLBUpdateFailed = 130;
	int kEventRCPLChallengeModeLBUpdateSuccess = 131;
	int kEventRCPLLeaderBoardTimeFailed = 149;
	int kEventRCPLLeaderBoardTimeSuccessful = 148;
	int kEventRandomFriendsSuccessWithNoResult = 32;
	int kEventRecalculateRanksChallengeModeFailed = 129;
	int kEventRecalculateRanksChallengeModeSuccess = 128;
	int kEventRegistrationFailed = 1;
	int kEventRegistrationSuccessful = 0;
	int kEventSquadsBlobDownloadFailed = 107;
	int kEventSquadsBlobDownloadInitiated = 105;
	int kEventSquadsBlobDownloadSuccess = 106;
	int kEventUpdateCancelled = 15;
	int kEventUpdateLeaderBoardStatsFailed = 24;
	int kEventUpdateLeaderBoardStatsSuccess = 23;
	int kEventUpdateUserLoginGiftStatusFailed = 84;
	int kEventUpdateUserLoginGiftStatusSuccess = 83;
	int kEventUserDataRevisionUpdatationFailed = 67;
	int kEventUserDataRevisionUpdatationSuccess = 66;
	int kEventUserFilesSyncFailed = 65;
	int kEventUserFilesSyncInitiated = 63;
	int kEventUserFilesSyncSuccess = 64;
	int kEventUserGameFilesSyncFailed = 70;
	int kEventUserGameFilesSyncInitiated = 68;
	int kEventUserGameFilesSyncSuccess = 69;
	int kEventUserImageDownloadFailed = 82;
	int kEventUserImageDownloadSuccess = 81;
	int kEventUserParticipationFailed = 101;
	int kEventUserParticipationSuccess = 100;

	/**
	 * These codes start again at 0 and overlap the event codes; for example, kUserCustomLogin and
	 * kEventRegistrationSuccessful are both 0. Which set a number belongs to depends only on where
	 * it is passed.
	 */
	int kUserCustomLogin = 0;
	int kUserFacebookLogin = 1;
	int kUserGoogleLogin = 2;
	int kUserGuestLogin = 3;
	int kWelcomeReward = 4;
}
