// Stand-in for the MultiNet sender of a game message: it holds nothing here.
package com.playphone.multinet;

public class MNUserInfo {
}
