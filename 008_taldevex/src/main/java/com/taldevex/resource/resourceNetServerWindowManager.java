/*
 * Supplies the English texts of the network server window: menus and menu items, check box items
 * for the four display levels, dialog titles and buttons, status lines and logon and logoff event
 * prefixes. Most visible items come with two extra entries, suffixed _Accessible_Name and
 * _Accessible_Description, which hold the accessibility name and description and here mostly
 * repeat the label. Status texts carry placeholders: the cache line takes a page count, a size in
 * K and read and write hit rates, and Title_Accessible_Name takes two values around the word
 * Server.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// Localized texts of the network server window
//-------------------------------------------------------------------------------

public class resourceNetServerWindowManager extends ListResourceBundle
{
   /**
    * Returns the static table that ListResourceBundle reads into its key lookup when a key is
    * first requested.
    */
   public Object[][] getContents()
   {
      return contents;
   }

   /**
    * Keys are matched exactly, and each accessibility key is its base key plus a suffix. Renaming
    * an item therefore means renaming all three of its keys here and wherever they are requested.
    * The four display level entries follow the same 0 to 3 scale as the server's console.
    */
   static final Object[][] contents =
   {
// LOCALIZE THIS
      {"Button_No", "No"},
      {"Button_Yes", "Yes"},
      {"CHECKBOX_MENU_ITEM_Display0", "Level 0: nothing"},
      {"CHECKBOX_MENU_ITEM_Display0_Accessible_Description", "Level 0: nothing"},
      {"CHECKBOX_MENU_ITEM_Display0_Accessible_Name", "Level 0: nothing"},
      {"CHECKBOX_MENU_ITEM_Display1", "Level 1: connections"},
      {"CHECKBOX_MENU_ITEM_Display1_Accessible_Description", "Level 1: connections"},
      {"CHECKBOX_MENU_ITEM_Display1_Accessible_Name", "Level 1: connections"},
      {"CHECKBOX_MENU_ITEM_Display2", "Level 2: requests"},
      {"CHECKBOX_MENU_ITEM_Display2_Accessible_Description", "Level 2: requests"},
      {"CHECKBOX_MENU_ITEM_Display2_Accessible_Name", "Level 2: requests"},
      {"CHECKBOX_MENU_ITEM_Display3", "Level 3: requests and values"},
      {"CHECKBOX_MENU_ITEM_Display3_Accessible_Description", "Level 3: requests and values"},
      {"CHECKBOX_MENU_ITEM_Display3_Accessible_Name", "Level 3: requests and values"},
      {"Confirmation_Title", "Confirm"},
      {"Detail_TextArea_Accessible_Description", "Detail TextArea"},
      {"Detail_TextArea_Accessible_Name", "Detail TextArea"},
      {"FileDialog_Title", "Log to file"},
      {"FileDialog_Title_Accessible_Description", "Log to file"},
      {"FileDialog_Title_Accessible_Name", "Log to file"},
      {"List_Accessible_Description", "List"},
      {"List_Accessible_Name", "List"},
      {"MENU_Diagnostics", "Diagnostics"},
      {"MENU_Diagnostics_Accessible_Description", "Diagnostics"},
      {"MENU_Diagnostics_Accessible_Name", "Diagnostics"},
      {"MENU_Display", "Display"},
      {"MENU_Display_Accessible_Description", "Display"},
      {"MENU_Display_Accessible_Name", "Display"},
      {"MENU_ITEM_Clear", "Clear"},
      {"MENU_ITEM_Clear_Accessible_Description", "Clear"},
      {"MENU_ITEM_Clear_Accessible_Name", "Clear"},
      {"MENU_ITEM_Continue", "Continue"},
      {"MENU_ITEM_Continue_Accessible_Description", "Continue"},
      {"MENU_ITEM_Continue_Accessible_Name", "Continue"},
      {"MENU_ITEM_LOG_TO_File", "Log to file..."},
      {"MENU_ITEM_LOG_TO_File_Accessible_Description", "Log to file..."},
      {"MENU_ITEM_LOG_TO_File_Accessible_Name", "Log to file..."},
      {"MENU_ITEM_Pause", "Pause"},
      {"MENU_ITEM_Pause_Accessible_Description", "Pause"},
      {"MENU_ITEM_Pause_Accessible_Name", "Pause"},
      {"MENU_ITEM_Run_garbageCollector", "Run garbage collector"},
      {"MENU_ITEM_Run_garbageCollector_Accessible_Description", "Run garbage collector"},
      {"MENU_ITEM_Run_garbageCollector_Accessible_Name", "Run garbage collector"},
      {"MENU_ITEM_Shutdown", "Shut down"},
      {"MENU_ITEM_Shutdown_Accessible_Description", "Shut down"},
      {"MENU_ITEM_Shutdown_Accessible_Name", "Shut down"},
      {"MENU_Server", "Server"},
      {"MENU_Server_Accessible_Description", "Server"},
      {"MENU_Server_Accessible_Name", "Server"},
      {"MSG_Activity", "Activity:"},
      {"MSG_Activity_Accessible_Description", "Activity:"},
      {"MSG_Activity_Accessible_Name", "Activity:"},
      {"MSG_Auto_Cleared", "Display cleared automatically."},
      {"MSG_Cleared", "Display cleared."},
      {"MSG_Current_Users", "Current users:"},
      {"MSG_Current_Users_Accessible_Description", "Current users:"},
      {"MSG_Current_Users_Accessible_Name", "Current users:"},
      {"MSG_DiplayLevelSet_To_0", "Display level set to 0 (nothing)."},
      {"MSG_DiplayLevelSet_To_1", "Display level set to 1 (connections)."},
      {"MSG_DiplayLevelSet_To_2", "Display level set to 2 (requests)."},
      {"MSG_DiplayLevelSet_To_3", "Display level set to 3 (requests and values)."},
      {"MSG_JAVA_VENDOR", " Java: "},
      {"MSG_JAVA_VERSION", " "},
      {"MSG_OS", " OS: "},
      {"MSG_Paused", "Display paused."},
      {"MSG_Restarted", "Display continued."},
      {"MSG_Status_Detail", "Cache: {0} pages, {1} K; read hit rate {2}%, write hit rate {3}%. "},
      {"MSG_Status_Unflushed_Log_Buffers", "Unflushed log buffers: "},
      {"MSG_Status_notDetail", "Server running. "},
      {"MSG_Still_ConnectedUsers_Quit", "Users are still connected. Shut the server down?"},
      {"MSG_VERSION", " "},
      {"Menu_Bar_Accessible_Description", "Menu Bar"},
      {"Menu_Bar_Accessible_Name", "Menu Bar"},
      {"ObserverEvent_Logon", "Logon: "},
      {"ObserverEvent_logoff", "Logoff: "},
      {"Status_Start_Ready", "Server ready."},
      {"Status_Start_Ready_Accessible_Description", "Server ready."},
      {"Status_Start_Ready_Accessible_Name", "Server ready."},
      {"Title_Accessible_Description", "Network server window"},
      {"Title_Accessible_Name", "{0} Server {1}"},
   };
}
