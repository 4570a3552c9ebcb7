var version = 3;
