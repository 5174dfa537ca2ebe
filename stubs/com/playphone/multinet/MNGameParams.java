// Stand-in for the MultiNet game parameters handed with a game start: it holds nothing here.
package com.playphone.multinet;

public class MNGameParams {
}
