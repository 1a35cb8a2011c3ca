/*
 * Holds two parallel constant tables and no logic, so a tag lookup is plain array indexing: for a
 * tag t, the page is t >> 6 and the name is pages[t >> 6][(t & 0x3F) - 5]. Tokens 0 to 4 of every
 * page are WBXML's global tokens (such as SWITCH_PAGE and END), so the first name of each row
 * takes token 5. For example, Folders is pages[7][0], which is token 5 and tag 7 << 6 | 5 = 453.
 * Reading 453 back gives page 453 >> 6 = 7 and index (453 & 63) - 5 = 0.
 */
package com.zenrivio.apps.easmail.email.activesync.parser;

/**
 * Tag names of the ActiveSync WBXML code pages (MS-ASWBXML). pages[p][i] names token i + 5 of
 * code page p, so a full tag is p << 6 | (i + 5); PAGE_NAMES[p] is the page's XML namespace.
 */
public class EASTags {

	/**
	 * Index order must match the rows of pages, because one page number selects both the namespace
	 * here and the names there. Both arrays hold 24 entries, from 0 AirSync to 23 Notes. A page's
	 * index is also its WBXML code page number, so moving or inserting an entry renumbers every
	 * later page and changes the tags it produces. Contacts2 and Email2 are pages of their own,
	 * numbered 12 and 22, with names separate from Contacts at 1 and Email at 2.
	 */
	public static final String[] PAGE_NAMES = { "AirSync", "Contacts", "Email", "AirNotify", "Calendar", "Move",
			"GetItemEstimate", "FolderHierarchy", "MeetingResponse", "Tasks", "ResolveRecipients", "ValidateCert",
			"Contacts2", "Ping", "Provision", "Search", "GAL", "AirSyncBase", "Settings", "DocumentLibrary",
			"ItemOperations", "ComposeMail", "Email2", "Notes" };

	/**
	 * Within a row, position fixes the token, so a new name can only go at the end of its row. A
	 * row holds at most 59 names, tokens 5 through 63, because the token occupies the low six bits
	 * and a 60th name would spill into the page number. The Email row already has 59 names, with
	 * DisallowNewTimeProposal at token 63, so it has no room left. Names repeat across pages, so a
	 * name alone does not identify a tag. For example, Status is pages[0][9] (tag 14) in AirSync
	 * and pages[13][2] (tag 13 << 6 | 7 = 839) in Ping.
	 */
	public static final String[][] pages = {
		{ // 0 AirSync
			"Sync", "Responses", "Add", "Change", "Delete", "Fetch", "SyncKey", "ClientId", "ServerId", "Status",
			"Collection", "Class", "Version", "CollectionId", "GetChanges", "MoreAvailable", "WindowSize",
			"Commands", "Options", "FilterType", "Truncation", "RTFTruncation", "Conflict", "Collections",
			"ApplicationData", "DeletesAsMoves", "NotifyGUID", "Supported", "SoftDelete", "MIMESupport",
			"MIMETruncation", "Wait", "Limit", "Partial", "ConversationMode", "MaxItems", "HeartbeatInterval" },
		{ // 1 Contacts
			"Anniversary", "AssistantName", "AssistantPhoneNumber", "Birthday", "Body", "BodySize", "BodyTruncated",
			"Business2PhoneNumber", "BusinessAddressCity", "BusinessAddressCountry", "BusinessAddressPostalCode",
			"BusinessAddressState", "BusinessAddressStreet", "BusinessFaxNumber", "BusinessPhoneNumber",
			"CarPhoneNumber", "Categories", "Category", "Children", "Child", "CompanyName", "Department",
			"Email1Address", "Email2Address", "Email3Address", "FileAs", "FirstName", "Home2PhoneNumber",
			"HomeAddressCity", "HomeAddressCountry", "HomeAddressPostalCode", "HomeAddressState",
			"HomeAddressStreet", "HomeFaxNumber", "HomePhoneNumber", "JobTitle", "LastName", "MiddleName",
			"MobilePhoneNumber", "OfficeLocation", "OtherAddressCity", "OtherAddressCountry",
			"OtherAddressPostalCode", "OtherAddressState", "OtherAddressStreet", "PagerNumber",
			"RadioPhoneNumber", "Spouse", "Suffix", "Title", "WebPage", "YomiCompanyName", "YomiFirstName",
			"YomiLastName", "CompressedRTF", "Picture", "Alias", "WeightedRank" },
		{ // 2 Email
			"Attachment", "Attachments", "AttName", "AttSize", "Att0Id", "AttMethod", "AttRemoved", "Body",
			"BodySize", "BodyTruncated", "DateReceived", "DisplayName", "DisplayTo", "Importance", "MessageClass",
			"Subject", "Read", "To", "Cc", "From", "ReplyTo", "AllDayEvent", "Categories", "Category", "DTStamp",
			"EndTime", "InstanceType", "BusyStatus", "Location", "MeetingRequest", "Organizer", "RecurrenceId",
			"Reminder", "ResponseRequested", "Recurrences", "Recurrence", "Type", "Until", "Occurrences",
			"Interval", "DayOfWeek", "DayOfMonth", "WeekOfMonth", "MonthOfYear", "StartTime", "Sensitivity",
			"TimeZone", "GlobalObjId", "ThreadTopic", "MIMEData", "MIMETruncated", "MIMESize", "InternetCPID",
			"Flag", "FlagStatus", "ContentClass", "FlagType", "CompleteTime", "DisallowNewTimeProposal" },
		{ // 3 AirNotify
			"Notify", "Notification", "Version", "LifeTime", "DeviceInfo", "Enable", "Folder", "ServerId",
			"DeviceAddress", "ValidCarrierProfiles", "CarrierProfile", "Status", "Responses", "Devices", "Device",
			"Id", "Expiry", "NotifyGUID", "DeviceFriendlyName" },
		{ // 4 Calendar
			"TimeZone", "AllDayEvent", "Attendees", "Attendee", "Email", "Name", "Body", "BodyTruncated",
			"BusyStatus", "Categories", "Category", "CompressedRTF", "DTStamp", "EndTime", "Exception",
			"Exceptions", "Deleted", "ExceptionStartTime", "Location", "MeetingStatus", "OrganizerEmail",
			"OrganizerName", "Recurrence", "Type", "Until", "Occurrences", "Interval", "DayOfWeek", "DayOfMonth",
			"WeekOfMonth", "MonthOfYear", "Reminder", "Sensitivity", "Subject", "StartTime", "UID",
			"AttendeeStatus", "AttendeeType", "Attachment", "Attachments", "AttName", "AttSize", "AttOid",
			"AttMethod", "AttRemoved", "DisplayName", "DisallowNewTimeProposal", "ResponseRequested",
			"AppointmentReplyTime", "ResponseType", "CalendarType", "IsLeapMonth", "FirstDayOfWeek",
			"OnlineMeetingConfLink", "OnlineMeetingExternalLink" },
		{ // 5 Move
			"MoveItems", "Move", "SrcMsgId", "SrcFldId", "DstFldId", "Response", "Status", "DstMsgId" },
		{ // 6 GetItemEstimate
			"GetItemEstimate", "Version", "Collections", "Collection", "Class", "CollectionId", "DateTime",
			"Estimate", "Response", "Status" },
		{ // 7 FolderHierarchy
			"Folders", "Folder", "DisplayName", "ServerId", "ParentId", "Type", "Response", "Status",
			"ContentClass", "Changes", "Add", "Delete", "Update", "SyncKey", "FolderCreate", "FolderDelete",
			"FolderUpdate", "FolderSync", "Count", "Version" },
		{ // 8 MeetingResponse
			"CalendarId", "CollectionId", "MeetingResponse", "RequestId", "Request", "Result", "Status",
			"UserResponse", "Version", "InstanceId" },
		{ // 9 Tasks
			"Body", "BodySize", "BodyTruncated", "Categories", "Category", "Complete", "DateCompleted", "DueDate",
			"UtcDueDate", "Importance", "Recurrence", "Type", "Start", "Until", "Occurrences", "Interval",
			"DayOfMonth", "DayOfWeek", "WeekOfMonth", "MonthOfYear", "Regenerate", "DeadOccur", "ReminderSet",
			"ReminderTime", "Sensitivity", "StartDate", "UtcStartDate", "Subject", "CompressedRTF", "OrdinalDate",
			"SubOrdinalDate", "CalendarType", "IsLeapMonth", "FirstDayOfWeek" },
		{ // 10 ResolveRecipients
			"ResolveRecipients", "Response", "Status", "Type", "Recipient", "DisplayName", "EmailAddress",
			"Certificates", "Certificate", "MiniCertificate", "Options", "To", "CertificateRetrieval",
			"RecipientCount", "MaxCertificates", "MaxAmbiguousRecipients", "CertificateCount", "Availability",
			"StartTime", "EndTime", "MergedFreeBusy", "Picture", "MaxSize", "Data", "MaxPictures" },
		{ // 11 ValidateCert
			"ValidateCert", "Certificates", "Certificate", "CertificateChain", "CheckCRL", "Status" },
		{ // 12 Contacts2
			"CustomerId", "GovernmentId", "IMAddress", "IMAddress2", "IMAddress3", "ManagerName",
			"CompanyMainPhone", "AccountName", "NickName", "MMS" },
		{ // 13 Ping
			"Ping", "AutdState", "Status", "HeartbeatInterval", "Folders", "Folder", "Id", "Class", "MaxFolders" },
		{ // 14 Provision
			"Provision", "Policies", "Policy", "PolicyType", "PolicyKey", "Data", "Status", "RemoteWipe",
			"EASProvisionDoc", "DevicePasswordEnabled", "AlphanumericDevicePasswordRequired",
			"RequireStorageCardEncryption", "PasswordRecoveryEnabled", "DocumentBrowseEnabled",
			"AttachmentsEnabled", "MinDevicePasswordLength", "MaxInactivityTimeDeviceLock",
			"MaxDevicePasswordFailedAttempts", "MaxAttachmentSize", "AllowSimpleDevicePassword",
			"DevicePasswordExpiration", "DevicePasswordHistory", "AllowStorageCard", "AllowCamera",
			"RequireDeviceEncryption", "AllowUnsignedApplications", "AllowUnsignedInstallationPackages",
			"MinDevicePasswordComplexCharacters", "AllowWiFi", "AllowTextMessaging", "AllowPOPIMAPEmail",
			"AllowBluetooth", "AllowIrDA", "RequireManualSyncWhenRoaming", "AllowDesktopSync",
			"MaxCalendarAgeFilter", "AllowHTMLEmail", "MaxEmailAgeFilter", "MaxEmailBodyTruncationSize",
			"MaxEmailHTMLBodyTruncationSize", "RequireSignedSMIMEMessages", "RequireEncryptedSMIMEMessages",
			"RequireSignedSMIMEAlgorithm", "RequireEncryptionSMIMEAlgorithm",
			"AllowSMIMEEncryptionAlgorithmNegotiation", "AllowSMIMESoftCerts", "AllowBrowser",
			"AllowConsumerEmail", "AllowRemoteDesktop", "AllowInternetSharing", "UnapprovedInROMApplicationList",
			"ApplicationName", "ApprovedApplicationList", "Hash" },
		{ // 15 Search
			"Search", "Stores", "Store", "Name", "Query", "Options", "Range", "Status", "Response", "Result",
			"Properties", "Total", "EqualTo", "Value", "And", "Or", "FreeText", "SubstringOp", "DeepTraversal",
			"LongId", "RebuildResults", "LessThan", "GreaterThan", "Schema", "Supported", "UserName", "Password",
			"ConversationId", "Picture", "MaxSize", "MaxPictures" },
		{ // 16 GAL
			"DisplayName", "Phone", "Office", "Title", "Company", "Alias", "FirstName", "LastName", "HomePhone",
			"MobilePhone", "EmailAddress", "Picture", "Status", "Data" },
		{ // 17 AirSyncBase
			"BodyPreference", "Type", "TruncationSize", "AllOrNone", "Reserved", "Body", "Data",
			"EstimatedDataSize", "Truncated", "Attachments", "Attachment", "DisplayName", "FileReference",
			"Method", "ContentId", "ContentLocation", "IsInline", "NativeBodyType", "ContentType", "Preview",
			"BodyPartPreference", "BodyPart", "Status" },
		{ // 18 Settings
			"Settings", "Status", "Get", "Set", "Oof", "OofState", "StartTime", "EndTime", "OofMessage",
			"AppliesToInternal", "AppliesToExternalKnown", "AppliesToExternalUnknown", "Enabled", "ReplyMessage",
			"BodyType", "DevicePassword", "Password", "DeviceInformation", "Model", "IMEI", "FriendlyName", "OS",
			"OSLanguage", "PhoneNumber", "UserInformation", "EmailAddresses", "SMTPAddress", "UserAgent",
			"EnableOutboundSMS", "MobileOperator", "PrimarySmtpAddress", "Accounts", "Account", "AccountId",
			"AccountName", "UserDisplayName", "SendDisabled", "Reserved", "RightsManagementInformation" },
		{ // 19 DocumentLibrary
			"LinkId", "DisplayName", "IsFolder", "CreationDate", "LastModifiedDate", "IsHidden", "ContentLength",
			"ContentType" },
		{ // 20 ItemOperations
			"ItemOperations", "Fetch", "Store", "Options", "Range", "Total", "Properties", "Data", "Status",
			"Response", "Version", "Schema", "Part", "EmptyFolderContents", "DeleteSubFolders", "UserName",
			"Password", "Move", "DstFldId", "ConversationId", "MoveAlways" },
		{ // 21 ComposeMail
			"SendMail", "SmartForward", "SmartReply", "SaveInSentItems", "ReplaceMime", "Reserved", "Source",
			"FolderId", "ItemId", "LongId", "InstanceId", "Mime", "ClientId", "Status", "AccountId" },
		{ // 22 Email2
			"UmCallerID", "UmUserNotes", "UmAttDuration", "UmAttOrder", "ConversationId", "ConversationIndex",
			"LastVerbExecuted", "LastVerbExecutionTime", "ReceivedAsBcc", "Sender", "CalendarType", "IsLeapMonth",
			"AccountId", "FirstDayOfWeek", "MeetingMessageType" },
		{ // 23 Notes
			"Subject", "MessageClass", "LastModifiedDate", "Categories", "Category" },
	};
}
