/*
 * Supplies the English texts of the network server: command-line help, the console's command list,
 * error and warning messages, and status lines. Several entries carry placeholders such as {0} and
 * {1}, which take a port, display level, version, connection count or error text when the message
 * is formatted.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

//-------------------------------------------------------------------------------
// Localized texts of the network server, its console and its log file
//-------------------------------------------------------------------------------

public class resourceNetServer extends ListResourceBundle
{
   /**
    * Called by ListResourceBundle to build its key lookup; it returns the shared static table
    * itself.
    */
   public Object[][] getContents()
   {
      return contents;
   }

   /**
    * Each row pairs a key with its text. Lookups match keys exactly, so a key changed here must
    * also be changed wherever its text is requested. The help and instruction lines are separate
    * keys, so their numbering sets the order only where callers print them in sequence. In these
    * texts, display levels run from 0 (nothing) to 3 (requests and values).
    */
   static final Object[][] contents =
   {
// LOCALIZE THIS
      {"ERROR_Diplay_Range", "The display level must be a number from 0 to 3."},
      {"ERROR_Invalid_Display_level", "Invalid display level: use a number from 0 to 3."},
      {"ERROR_Port", "The port must be a number."},
      {"ERROR_Start_Server", "The server could not be started: {0}"},
      {"ERROR_StopServer", "The server could not be stopped: {0}"},
      {"ERROR_Unreconized_Dispaly_level", "Unrecognized command. Type ? for the list of commands."},
      {"Help_MSG_1", "Usage: netServer [options]"},
      {"Help_MSG_2", "  /port:<number>      listen on this port (the server.port setting otherwise)"},
      {"Help_MSG_3", "  /d:<0-3>            display level of the server's activity"},
      {"Help_MSG_4", "  /win                show the server window instead of the console"},
      {"Help_MSG_5", "  /noconsole          run without the keyboard console"},
      {"Help_MSG_7", "  /file:<log file>    log the server's activity to a file"},
      {"Help_MSG_8", "Console commands, once the server runs:"},
      {"Help_MSG_9", "  /<settings file>:<path>  read the settings from this file"},
      {"Help_MSG_10", "  /help or /?         show this text"},
      {"Instructions_MSG_1", "  Command Action"},
      {"Instructions_MSG_2", "  ?/H     show these commands"},
      {"Instructions_MSG_3", "  C       list the active connections"},
      {"Instructions_MSG_4", "  L       list the current locks"},
      {"Instructions_MSG_5", "  D:<0-3> set the display level"},
      {"Instructions_MSG_6", "  V       show the version;  Q/X  quit"},
      {"MSG_Are_sure_to_quit", "{0} connection(s) still open. Quit anyway (Y/N)?"},
      {"MSG_CurrentLocks", "Current locks:"},
      {"MSG_Current_Active_Connections", "Active connections:"},
      {"MSG_Display_Level", "Display level set to {0}."},
      {"MSG_Server_Main", "Server started on port {0}, display level {1}. Type ? for help."},
      {"MSG_Version", "Server version {0}"},
      {"Usage_Display_Level", "Usage: D:<level>, where level is 0 (none) to 3 (all requests and values)."},
      {"WRN_CannotLog", "Warning: the log file cannot be written; logging is off."},
      {"WRN_InvalidLogFileName", "Warning: invalid log file name; logging is off."},
   };
}
