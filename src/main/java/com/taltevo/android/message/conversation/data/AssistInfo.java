/*
 * Plain row holder for one table_assist_info record; AssistInfoBuilder copies it to and from the
 * database.
 */
package com.taltevo.android.message.conversation.data;

public class AssistInfo
{
  public int _id;
  public long loginAccount; // 账户ID
  public int tableVersion;  // 当前数据表版本ID
  public String shortKey;   // key
  public String sessionIdentifier;
  public String tagKey;
  public String tagValue;
}
