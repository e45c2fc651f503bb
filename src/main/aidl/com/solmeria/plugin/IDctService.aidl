package com.solmeria.plugin;

interface IDctService {
  void sendKeys(String keys);
  List<String> CandidateList(String keyString, String JKeyString, String Kana, int Count, boolean cj);
  String GetDsc(String keyString);
  void addUsDb(String MB, String MK, int mbLen, int mbCou);
  int delUsDb(String MB, String MK);
  List<String> GetHangul(String keyString, int cj_up);
  List<String> GetSim(String keyString);
  List<String> GetData();
}
